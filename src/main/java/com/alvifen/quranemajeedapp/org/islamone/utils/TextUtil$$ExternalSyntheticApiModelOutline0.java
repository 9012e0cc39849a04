/*
 * Declares an empty final class in the utils package, with no fields or methods.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

public final class TextUtil$$ExternalSyntheticApiModelOutline0 {}
