// Stand-in for the Firebase component runtime's registrar: a class named in the manifest that lists its
// components.
package registrar;

import com.google.firebase.components.OooO_2;

import java.util.List;

public interface ComponentRegistrar {
    List<OooO_2<?>> getComponents();
}
