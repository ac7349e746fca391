package app.ui2;

import ab.c_2;
import app.di.Factories;
import app.entry.ServiceLink;

 /**
  * Root dependency graph: each numbered slot is a provider that Factories builds for this
  * component and a slot index.
  */
 public final class SingletonComponentImpl implements SingletonComponent, ServiceLink, xa.c_2, xa.g_2, za.a_2 {
	 public final  SingletonComponentImpl self = this;
			
	/**
	 * Module passed in at construction and kept for providers that need application-level values.
	 */
	public final fa.h_2 applicationModule;
	public final c_2 providerSlot2;
	public final c_2 providerSlot1;
	public final c_2 providerSlot0;
	public final c_2 providerSlot3;
	public final c_2 providerSlot5;
	public final c_2 providerSlot7;
	public final c_2 providerSlot8;
	public final c_2 providerSlot9;
	public final c_2 providerSlot6;
	public final c_2 providerSlot12;
	public final c_2 providerSlot13;
	public final c_2 providerSlot14;
	public final c_2 providerSlot15;
	public final c_2 providerSlot11;
	public final c_2 providerSlot17;
	public final c_2 providerSlot16;
	public final c_2 providerSlot18;
	public final c_2 providerSlot19;
	public final c_2 providerSlot20;
	public final c_2 providerSlot10;
	public final c_2 providerSlot21;
	public final c_2 providerSlot23;
	public final c_2 providerSlot24;
	public final c_2 providerSlot25;
	public final c_2 providerSlot28;
	public final c_2 providerSlot29;
	public final c_2 providerSlot27;
	public final c_2 providerSlot30;
	public final c_2 providerSlot32;
	public final c_2 providerSlot33;
	public final c_2 providerSlot31;
	public final c_2 providerSlot26;
	public final c_2 providerSlot22;
	public final c_2 providerSlot35;
	public final c_2 providerSlot34;
	public final c_2 providerSlot37;
	public final c_2 providerSlot38;
	public final c_2 providerSlot36;
	public final c_2 providerSlot4;
	public final c_2 providerSlot39;
	public final c_2 providerSlot41;
	public final c_2 providerSlot44;
	public final c_2 providerSlot43;
	public final c_2 providerSlot42;
	public final c_2 providerSlot45;
	public final c_2 providerSlot40;
	public final c_2 providerSlot47;
	public final c_2 providerSlot46;
	public final c_2 providerSlot48;
	public final c_2 providerSlot49;
	public final c_2 providerSlot51;
	public final c_2 providerSlot50;
	public final c_2 providerSlot53;
	public final c_2 providerSlot52;
	public final c_2 providerSlot54;
	public final c_2 providerSlot55;
	public final c_2 providerSlot56;
	public final c_2 providerSlot57;

	/**
	 * Slots are assigned in this exact order rather than by number, most likely so that a provider
	 * is created before any provider that depends on it. Keep this order when adding slots, and
	 * give each new slot an index no other slot uses.
	 */
	public SingletonComponentImpl(fa.h_2 applicationModule) {
		this.applicationModule = applicationModule;
		// Passing this before the constructor finishes means a provider must not call get() on a
		// slot assigned after it during construction, or it will read null.
		this.providerSlot2 = Factories.provider(this, 2);
		this.providerSlot1 = Factories.provider(this, 1);
		this.providerSlot0 = Factories.provider(this, 0);
		this.providerSlot3 = Factories.provider(this, 3);
		this.providerSlot5 = Factories.provider(this, 5);
		this.providerSlot7 = Factories.provider(this, 7);
		this.providerSlot8 = Factories.provider(this, 8);
		this.providerSlot9 = Factories.provider(this, 9);
		this.providerSlot6 = Factories.provider(this, 6);
		this.providerSlot12 = Factories.provider(this, 12);
		this.providerSlot13 = Factories.provider(this, 13);
		this.providerSlot14 = Factories.provider(this, 14);
		this.providerSlot15 = Factories.provider(this, 15);
		this.providerSlot11 = Factories.provider(this, 11);
		this.providerSlot17 = Factories.provider(this, 17);
		this.providerSlot16 = Factories.provider(this, 16);
		this.providerSlot18 = Factories.provider(this, 18);
		this.providerSlot19 = Factories.provider(this, 19);
		this.providerSlot20 = Factories.provider(this, 20);
		this.providerSlot10 = Factories.provider(this, 10);
		this.providerSlot21 = Factories.provider(this, 21);
		this.providerSlot23 = Factories.provider(this, 23);
		this.providerSlot24 = Factories.provider(this, 24);
		this.providerSlot25 = Factories.provider(this, 25);
		this.providerSlot28 = Factories.provider(this, 28);
		this.providerSlot29 = Factories.provider(this, 29);
		this.providerSlot27 = Factories.provider(this, 27);
		this.providerSlot30 = Factories.provider(this, 30);
		this.providerSlot32 = Factories.provider(this, 32);
		this.providerSlot33 = Factories.provider(this, 33);
		this.providerSlot31 = Factories.provider(this, 31);
		this.providerSlot26 = Factories.provider(this, 26);
		this.providerSlot22 = Factories.provider(this, 22);
		this.providerSlot35 = Factories.provider(this, 35);
		this.providerSlot34 = Factories.provider(this, 34);
		this.providerSlot37 = Factories.provider(this, 37);
		this.providerSlot38 = Factories.provider(this, 38);
		this.providerSlot36 = Factories.provider(this, 36);
		this.providerSlot4 = Factories.provider(this, 4);
		this.providerSlot39 = Factories.provider(this, 39);
		this.providerSlot41 = Factories.provider(this, 41);
		this.providerSlot44 = Factories.provider(this, 44);
		this.providerSlot43 = Factories.provider(this, 43);
		this.providerSlot42 = Factories.provider(this, 42);
		this.providerSlot45 = Factories.provider(this, 45);
		this.providerSlot40 = Factories.provider(this, 40);
		this.providerSlot47 = Factories.provider(this, 47);
		this.providerSlot46 = Factories.provider(this, 46);
		this.providerSlot48 = Factories.provider(this, 48);
		this.providerSlot49 = Factories.provider(this, 49);
		this.providerSlot51 = Factories.provider(this, 51);
		this.providerSlot50 = Factories.provider(this, 50);
		this.providerSlot53 = Factories.provider(this, 53);
		this.providerSlot52 = Factories.provider(this, 52);
		this.providerSlot54 = Factories.provider(this, 54);
		this.providerSlot55 = Factories.provider(this, 55);
		this.providerSlot56 = Factories.provider(this, 56);
		// Slot 57 is the highest index; lookups by other classes, such as the service and activity
		// injectors, rely on these numbers.
		this.providerSlot57 = Factories.provider(this, 57);
	}
}
