package com.ng.loan.a;

public final class BuildConfig {
}
