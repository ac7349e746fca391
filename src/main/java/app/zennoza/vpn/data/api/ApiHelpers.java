/*
 * An empty final class with no members or behavior.
 */
package app.zennoza.vpn.data.api;

public final class ApiHelpers {
}
