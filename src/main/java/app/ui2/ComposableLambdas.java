/*
 * Holds two shared m1.f_2 instances, one wrapping ArgFunction(29) and one wrapping
 * ComposableEffect of kind 0.
 */
package app.ui2;

import app.lambdas.ArgFunction;

public abstract class ComposableLambdas {
	public static final m1.f_2 lambdaOne = new m1.f_2(
			-1956587068, false, new ArgFunction(29));

	public static final m1.f_2 lambdaTwo = new m1.f_2(
			-834307869, false, new ComposableEffect(0));
}
