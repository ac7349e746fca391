/*
 * A no-argument function whose kind picks what to return from source. Kinds 0 to 5 cast source to
 * MainActivity and return its default view-model provider factory, its view-model store or its
 * default creation extras, two kinds each. Any other kind groups the entries of a q0_2 list by key
 * into a d0_2 and wraps that in d1.a_2.
 */
package app.ui2;

import app.zennoza.vpn.MainActivity;
import c1.q0_2;
import c1.w0;
import java.util.ArrayList;
import t.d0_2;
import t.i0_2;
import t.z_2;
import wb.a_2;

public final class ViewModelStoreAccessor implements a_2 {
    public final int kind;
    public final Object source;

    public ViewModelStoreAccessor(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

  @Override
  public Object invoke() {
	switch (this.kind) {
    case 5: {
      return ((MainActivity) this.source).getDefaultViewModelCreationExtras();
    }
    case 4: {
      return ((MainActivity) this.source).getViewModelStore();
    }
    case 3: {
      return ((MainActivity) this.source).getDefaultViewModelProviderFactory();
    }
    case 2: {
      return ((MainActivity) this.source).getDefaultViewModelCreationExtras();
    }
    case 1: {
      return ((MainActivity) this.source).getViewModelStore();
    }
    case 0: {
      return ((MainActivity) this.source).getDefaultViewModelProviderFactory();
    }
    default: {
      Object source = this.source;
			ArrayList entries = ((q0_2) source).a;
			d0_2 identityMap = new d0_2(entries.size());
			int size = entries.size();
			for (int i = 0; i < size; i++) {
				f1.e_2 entry = (f1.e_2) entries.get(i);
				// value is either the entry itself or a list collecting entries with the same key
				Object value = entry;
				int i2 = entry.a;
				// The key is w0(a, b) when b is set and the boxed a otherwise, so two entries with
				// a 1 and no b share the key Integer 1.
				Object obj = entry.b != null ? new w0(i2, entry.b) : Integer.valueOf(i2);
				// A negative f means the key is absent, and ~f is then the slot where it is
				// inserted below.
				int f = identityMap.f(obj);
				boolean z2 = f < 0;
				Object obj2 = z2 ? null : identityMap.c[f];
				// For one key the first entry is stored as is, the second replaces it with a new
				// z_2 holding both, and a third or later is appended to that z_2.
				if (obj2 != null) {
					if (obj2 instanceof z_2) {
						z_2 resultHolder = (z_2) obj2;
						resultHolder.a(value);
						value = resultHolder;
					} else {
						Object[] objArr = i0_2.a;
						z_2 resultHolder2 = new z_2(2);
						resultHolder2.a(obj2);
						resultHolder2.a(value);
						value = resultHolder2;
					}
				}
				if (z2) {
					int i3 = ~f;
					identityMap.b[i3] = obj;
					identityMap.c[i3] = value;
				} else {
					identityMap.c[f] = value;
				}
			}
			return new d1.a_2(identityMap);
    }
  }}

}
