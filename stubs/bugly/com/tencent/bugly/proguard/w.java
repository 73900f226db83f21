// Compile-only stand-in of Bugly's com.tencent.bugly.proguard.w: the library's static d() is
// synthetic, which javac never resolves from source, so w$1.java compiles against this class.
// It is never on the run-time path, where the library's own w runs.
package com.tencent.bugly.proguard;

import java.util.concurrent.atomic.AtomicInteger;

public final class w {
	static AtomicInteger d() {
		return null;
	}
}
