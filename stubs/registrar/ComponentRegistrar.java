// Stand-in for the Firebase component runtime's registrar: a class named in the manifest that lists its
// components.
package registrar;

import com.google.firebase.components.Component;

import java.util.List;

public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
