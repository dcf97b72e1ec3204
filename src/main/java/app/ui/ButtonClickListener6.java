package app.ui;

import android.view.View;

/**
 * OnClickListener de um botão do diálogo de seleção.
 * Delega o clique para ItemPickerDialog.onDismissClick(view).
 */
public final class ButtonClickListener6 implements View.OnClickListener {
  public final ItemPickerDialog owner;

  public ButtonClickListener6(final ItemPickerDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(final View view) {
    ItemPickerDialog.onDismissClick(this.owner, view);
  }
}
