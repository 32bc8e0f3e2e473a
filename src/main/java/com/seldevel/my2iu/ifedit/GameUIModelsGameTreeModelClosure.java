package com.seldevel.my2iu.ifedit;

import com.seldevel.my2iu.ifedit.gamemodel.GameObject;
import com.seldevel.my2iu.ifedit.gamemodel.GameWalker;

/**
 * Walker that drops the UI model of every game object it visits, so removed objects leave no stale
 * models behind.
 */
class GameUIModelsGameTreeModelClosure extends GameWalker
{
    final GameUIModels.GameTreeModel model;
    
    GameUIModelsGameTreeModelClosure(GameUIModels.GameTreeModel model)
    {
        this.model = model;
    }
    @Override
    public void visitGameObject(GameObject obj)
    {
        model.uiModel.removeModelForGameObject(obj);
    }
}
