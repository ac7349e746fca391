/*
 * Interface whose only member is Companion, pointing at the NetworkDefaultsCompanion singleton.
 */
package app.ping;

public interface NetworkDefaults {
	
	NetworkDefaultsCompanion Companion = NetworkDefaultsCompanion.INSTANCE;
}
