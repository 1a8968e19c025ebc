package com.bridenia.echoloan.net;

public final class R {
}
