/*
 * Declares the single entry point that fills a GenericWebViewActivity's injected fields.
 */
package com.selnonia.generic.myaccountcommonui.activity;

public interface GenericWebViewActivity_GeneratedInjector {
  void injectGenericWebViewActivity(GenericWebViewActivity genericWebViewActivity);
}
