/*
 * Holds the one ComponentProvider, created when this class is first initialized.
 */
package provider;

abstract class ComponentProviderHolder {
    static final ComponentProvider instance = new ComponentProvider();
}
