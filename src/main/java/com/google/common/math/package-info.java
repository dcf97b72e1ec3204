/**
 * Error Prone flags any ignored return value from this package's methods.
 */
@CheckReturnValue
@PackageDefaults
package com.google.common.math;

import com.google.errorprone.annotations.CheckReturnValue;

import app.ui.PackageDefaults;
