package com.up3.castroneves;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.RacingApi;

/**
 * The README's start: opens the app on the racing API stand-in, runs the steps of -Dsteps and
 * prints the screen after each, then the phone calendar's events.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost(System.getProperty("api.data", RacingApi.DATA));
		System.out.println("=== start\n" + host.screen());
		// Without -Dsteps the split gives one empty string, which is skipped.
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (!step.isEmpty()) {
				try {
					host.step(step);
				} catch (IllegalArgumentException e) {
					System.out.println("=== " + step + ": " + e.getMessage());
					continue;
				}
				System.out.println("=== " + step + "\n" + host.screen());
			}
		}
		System.out.println("=== phone calendar\n" + host.events());
		host.close();
	}
}
