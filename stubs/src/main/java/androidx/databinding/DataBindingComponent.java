// Stand-in for the interface that Android's data-binding compiler (part of the Android Gradle
// plugin, which no registry here serves) generates for the app. The app declares no instance
// binding adapters, so the generated interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
