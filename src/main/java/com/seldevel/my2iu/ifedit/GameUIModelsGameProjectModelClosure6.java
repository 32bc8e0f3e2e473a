package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.gamemodel.Game;

import javax.swing.event.DocumentEvent;

/**
 * Listener that copies the whole document text into the game's button bar HTML on every change,
 * replacing the previous value.
 */
class GameUIModelsGameProjectModelClosure6 extends GameUIModels.SimpleDocumentListener
{
    final GameUIModels.GameProjectModel model;
    private final Game game;
    GameUIModelsGameProjectModelClosure6(GameUIModels.GameProjectModel model, Game game)
    {
        this.model = model;
        this.game = game;
    }
    @Override public void update(DocumentEvent e)
    {
        game.buttonBarHTML = getAllText(e);
    }
}
