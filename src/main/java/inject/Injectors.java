/*
 * Resolves which object receives an injection for a holder. The shown implementation always
 * returns the holder it is given.
 */
package inject;

/// Finds the object that receives the injection for a component holder: the holder itself.
public final class Injectors {

    private Injectors() {
    }

    public static Object injectorFor(Object holder) {
        return holder;
    }
}
