package com.bridenia.echoloan.e;

public final class BuildConfig {
}
