/*
 * Declares one method through which a component injects an Application instance.
 */
package md.elway.evo.core;

public interface Application_GeneratedInjector {
  void injectApplication(Application application);
}
