package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.gamemodel.GameVariable;

import javax.swing.event.DocumentEvent;

/**
 * Listener that keeps the variable's name equal to the full document text after every edit, not
 * just the inserted part.
 */
class GameUIModelsGameVariableModelClosure extends GameUIModels.SimpleDocumentListener
{
    final GameUIModels.GameVariableModel model;
    private final GameVariable variable;
    GameUIModelsGameVariableModelClosure(GameUIModels.GameVariableModel model, GameVariable variable)
    {
        this.model = model;
        this.variable = variable;
    }
    @Override public void update(DocumentEvent e)
    {
        variable.name = getAllText(e);
    }
}
