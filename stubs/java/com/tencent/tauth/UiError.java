/*
 * Stand-in for the QQ Connect SDK's UiError (no registry serves it): the error that
 * IUiListener.onError receives. The stand-in Tencent never fails with one; it cancels.
 */
package com.tencent.tauth;

public class UiError {
}
