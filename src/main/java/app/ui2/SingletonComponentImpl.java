package app.ui2;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Provider;
import app.di.Factories;
import app.entry.ServiceLink;
import app.zennoza.vpn.ZennoZaApp;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

 /**
  * Root dependency graph: each numbered slot is a provider that Factories builds for this
  * component and a slot index.
  */
 public final class SingletonComponentImpl implements SingletonComponent, ServiceLink, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
		ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
	 public final  SingletonComponentImpl self = this;
			
	/**
	 * Module passed in at construction and kept for providers that need application-level values.
	 */
	public final ApplicationContextModule applicationModule;
	public final Provider providerSlot2;
	public final Provider providerSlot1;
	public final Provider providerSlot0;
	public final Provider providerSlot3;
	public final Provider providerSlot5;
	public final Provider providerSlot7;
	public final Provider providerSlot8;
	public final Provider providerSlot9;
	public final Provider providerSlot6;
	public final Provider providerSlot12;
	public final Provider providerSlot13;
	public final Provider providerSlot14;
	public final Provider providerSlot15;
	public final Provider providerSlot11;
	public final Provider providerSlot17;
	public final Provider providerSlot16;
	public final Provider providerSlot18;
	public final Provider providerSlot19;
	public final Provider providerSlot20;
	public final Provider providerSlot10;
	public final Provider providerSlot21;
	public final Provider providerSlot23;
	public final Provider providerSlot24;
	public final Provider providerSlot25;
	public final Provider providerSlot28;
	public final Provider providerSlot29;
	public final Provider providerSlot27;
	public final Provider providerSlot30;
	public final Provider providerSlot32;
	public final Provider providerSlot33;
	public final Provider providerSlot31;
	public final Provider providerSlot26;
	public final Provider providerSlot22;
	public final Provider providerSlot35;
	public final Provider providerSlot34;
	public final Provider providerSlot37;
	public final Provider providerSlot38;
	public final Provider providerSlot36;
	public final Provider providerSlot4;
	public final Provider providerSlot39;
	public final Provider providerSlot41;
	public final Provider providerSlot44;
	public final Provider providerSlot43;
	public final Provider providerSlot42;
	public final Provider providerSlot45;
	public final Provider providerSlot40;
	public final Provider providerSlot47;
	public final Provider providerSlot46;
	public final Provider providerSlot48;
	public final Provider providerSlot49;
	public final Provider providerSlot51;
	public final Provider providerSlot50;
	public final Provider providerSlot53;
	public final Provider providerSlot52;
	public final Provider providerSlot54;
	public final Provider providerSlot55;
	public final Provider providerSlot56;
	public final Provider providerSlot57;

	/**
	 * Slots are assigned in this exact order rather than by number, most likely so that a provider
	 * is created before any provider that depends on it. Keep this order when adding slots, and
	 * give each new slot an index no other slot uses.
	 */
	public SingletonComponentImpl(ApplicationContextModule applicationModule) {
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

	/** The activity tracker the Application registers; it had no slot, so nothing built it. */
	public final Provider providerSlot58 = Factories.provider(this, 58);

	@Override
	public void injectZennoZaApp(ZennoZaApp app) {
		app.logger = (app.logging.Logger) providerSlot0.get();
		app.vpnNotificationFactory = (app.zennoza.vpn.vpn.service.notification.VpnNotificationFactory) providerSlot3.get();
		app.startup = DoubleCheck.lazy(providerSlot4);
		app.activityTracker = DoubleCheck.lazy(providerSlot58);
	}

	@Override
	public ActivityRetainedComponentBuilder retainedComponentBuilder() {
		return new ActivityRetainedComponentBuilder() {
			@Override
			public ActivityRetainedComponentBuilder savedStateHandleHolder(dagger.hilt.android.internal.managers.SavedStateHandleHolder holder) {
				return this;
			}

			@Override
			public ActivityRetainedComponentImpl build() {
				return new ActivityRetainedComponentImpl(SingletonComponentImpl.this);
			}
		};
	}

	@Override
	public ServiceComponentBuilder serviceComponentBuilder() {
		return new ServiceComponentBuilder() {
			@Override
			public ServiceComponentBuilder service(android.app.Service service) {
				return this;
			}

			@Override
			public VpnServiceInjector build() {
				return new VpnServiceInjector(SingletonComponentImpl.this);
			}
		};
	}
}
