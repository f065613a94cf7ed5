package unnamed;

public class RegistryLocator {
    private static kr registry = new kr();

    /**
     * Delegates the lookup straight to the shared registry instance.
     */
    public static <T> T get(String clsName,Class<T> cls){
        return registry.a(clsName,cls);
    }
}
