package ng.service.lib;

public final class BuildConfig {
}
