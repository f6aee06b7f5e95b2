/*
 * Adds no members; all behaviour is inherited from BaseViewModel.
 */
package com.bririrex.app.ui.pistore.order.viewmodel;

import com.bririrex.app.ui.viewmodel.BaseViewModel;

public class PayResultViewModel extends BaseViewModel {
}
