package com.evvodor.connectdots;

/**
 * Stand-in for the phone build's ad service, which is not part of this project: it shows no ads
 * and only prints each call.
 */
public class AdServiceStandIn implements IActivityRequestHandler {
	@Override
	public void showAds(boolean show) {
		System.out.println(show ? "ads shown" : "ads hidden");
	}

	@Override
	public void hideSplash(boolean hide) {
		System.out.println("splash hidden");
	}
}
