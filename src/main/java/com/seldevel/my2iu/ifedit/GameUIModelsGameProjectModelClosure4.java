package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.gamemodel.Game;

import javax.swing.event.DocumentEvent;

/**
 * Listener that copies the whole document text into the game's head HTML on every change, so the
 * field always mirrors the editor.
 */
class GameUIModelsGameProjectModelClosure4 extends GameUIModels.SimpleDocumentListener
{
    final GameUIModels.GameProjectModel model;
    private final Game game;
    GameUIModelsGameProjectModelClosure4(GameUIModels.GameProjectModel model, Game game)
    {
        this.model = model;
        this.game = game;
    }
    @Override public void update(DocumentEvent e)
    {
        game.headHTML = getAllText(e);
    }
}
