// Stand-in for the ad SDK's ad listener: a() loaded, a(int) failed to load, b() opened,
// c() left the application, d() closed. The stand-ins only ever call a(int).
package com.google.android.gms.ads;

public class a_2 {

	public void a() {
	}

	public void a(int errorCode) {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}
}
