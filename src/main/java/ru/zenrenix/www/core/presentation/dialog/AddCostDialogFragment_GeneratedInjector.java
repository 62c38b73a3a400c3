/*
 * Declares one method that takes an AddCostDialogFragment instance to inject.
 */
package ru.zenrenix.www.core.presentation.dialog;

public interface AddCostDialogFragment_GeneratedInjector {
  void injectAddCostDialogFragment(AddCostDialogFragment addCostDialogFragment);
}
