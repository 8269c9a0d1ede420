// Stand-in for React Native's ViewManager (com.facebook.react.uimanager): the type of the native views
// a package offers to the renderer. No renderer runs on the JVM and the app's packages offer none.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
