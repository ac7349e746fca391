package app.zennoza.vpn.feature.selfupdate.install;

import x3.c_2;

/**
 * File provider subclass used by the self-update install flow. It adds no behaviour of its own.
 */
public final class FwUpdateFileProvider extends c_2 {
}
