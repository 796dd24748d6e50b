/*
 * Names an InstanceSource as a provider binding, adding no methods.
 */
package di;

import inject.InstanceSource;

public interface ProviderBinding extends InstanceSource {}
