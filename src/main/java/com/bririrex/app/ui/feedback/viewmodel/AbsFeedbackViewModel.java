/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.bririrex.app.ui.feedback.viewmodel;

public abstract class AbsFeedbackViewModel {
}
