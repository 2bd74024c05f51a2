// Stand-in for the Fabric SDK (not served by any registry): only the members this app calls.
package io.fabric.sdk.android;

public abstract class Kit {
}
