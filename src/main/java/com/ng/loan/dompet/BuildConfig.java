package com.ng.loan.dompet;

public final class BuildConfig {
}
