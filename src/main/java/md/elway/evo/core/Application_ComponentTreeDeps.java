/*
 * An empty final class that declares no members and has no behaviour.
 */
package md.elway.evo.core;

public final class Application_ComponentTreeDeps {

}
