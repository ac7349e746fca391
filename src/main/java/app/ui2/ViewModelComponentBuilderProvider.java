package app.ui2;

import ab.c_2;

/**
 * Each get() returns a new builder instance.
 */
public final class ViewModelComponentBuilderProvider implements c_2 {
	@Override
	public Object get() {
		return new wa.f_2();
	}
}
