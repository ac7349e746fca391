/*
 * Empty subclass of the AndroidX FileProvider that inherits all its behavior.
 */
package app.zennoza.vpn.feature.selfupdate.install;

import androidx.core.content.FileProvider;

public final class FwUpdateFileProvider extends FileProvider {
}
