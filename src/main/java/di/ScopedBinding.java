/*
 * Narrows ProviderBinding to scoped bindings without declaring extra methods.
 */
package di;

public interface ScopedBinding extends ProviderBinding {}
