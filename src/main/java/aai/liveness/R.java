package aai.liveness;

public final class R {
}
