// Stand-in for React Native's ReactApplication (com.facebook.react): the Application that owns the
// ReactNativeHost the RN activities use.
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
