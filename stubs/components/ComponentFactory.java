// Stand-in for the Firebase component runtime's factory, under the naming the ML Kit code in this tree uses:
// builds a component's instance from the container.
package components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
