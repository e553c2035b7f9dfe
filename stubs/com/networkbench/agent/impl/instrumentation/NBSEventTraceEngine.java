// Stand-in for the NetworkBench (Tingyun) APM agent's event-trace hooks, which its build plugin writes into
// listener methods. Tracing is not wanted here: every hook does nothing (Exits may come without an Enter).
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSEventTraceEngine {

	private NBSEventTraceEngine() {
	}

	public static void onClickEventEnter(View view, Object listener) {
	}

	public static void onClickEventExit() {
	}

	public static void onItemClickEnter(View view, int position, Object listener) {
	}

	public static void onItemClickExit() {
	}

	public static void onItemSelectedEnter(View view, int position, Object listener) {
	}

	public static void onItemSelectedExit() {
	}

	public static void onPageSelectedEnter(int position, Object listener) {
	}

	public static void onPageSelectedExit() {
	}
}
