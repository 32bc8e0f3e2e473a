// The runtime of a generated game page: the game objects, printing, and play through the
// go and do links. The page's own script fills o with the game and sets _Player.
var o = {};
var _output = [];

function _print(text)
{
	_output.push(String(text));
}

function _GameObject(id)
{
	this._id = id;
	this._parent = null;
	this._children = [];
	this._description = function() {};
	this._actions = [];
	this._exits = [];
}

_GameObject.prototype.hasChild = function(x)
{
	return x != null && x._parent == this;
};

_GameObject.prototype.hasAncestor = function(x)
{
	for (var p = this._parent; p != null; p = p._parent)
	{
		if (p == x) return true;
	}
	return false;
};

_GameObject.prototype.contains = function(x)
{
	return x != null && x.hasAncestor(this);
};

_GameObject.prototype.moveTo = function(dest)
{
	if (this._parent != null)
		this._parent._children.splice(this._parent._children.indexOf(this), 1);
	this._parent = dest;
	if (dest != null)
		dest._children.push(this);
};

// What a turn prints is put into the page at once, since one link may be opened and closed by
// separate prints.
function _turn(fn)
{
	_output = [];
	fn();
	var div = document.createElement('div');
	div.className = '_turn';
	div.innerHTML = _output.join('');
	document.getElementById('_output').appendChild(div);
	div.scrollIntoView();
}

function _endTurn()
{
	if (typeof endTurn == 'function') endTurn(true);
}

function _attr(text)
{
	return String(text).replace(/&/g, '&amp;').replace(/"/g, '&quot;').replace(/</g, '&lt;');
}

function _go(id, arg)
{
	var room = _Player._parent;
	var dest = o[id];
	for (var i = 0; dest && i < room._exits.length; i++)
	{
		var exit = room._exits[i];
		if (exit.destination != id || !exit.condition.call(room)) continue;
		if (typeof isMovementAllowed == 'function' && !isMovementAllowed(dest, arg)) return;
		_turn(function() {
			_Player.moveTo(dest);
			dest._description();
			_endTurn();
		});
		return;
	}
}

function _canAct(obj, action, arg)
{
	return action.condition.call(obj) && (typeof isActionAllowed != 'function' || isActionAllowed(obj, action.id, arg));
}

function _do(id, arg)
{
	var obj = o[id];
	if (!obj) return;
	_turn(function() {
		obj._description();
		for (var i = 0; i < obj._actions.length; i++)
		{
			var action = obj._actions[i];
			if (!_canAct(obj, action, arg)) continue;
			_print(' <a do="' + _attr(id) + '" action="' + _attr(action.id) + '">');
			action.name.call(obj);
			_print('</a>');
		}
	});
}

function _act(id, actionId, arg)
{
	var obj = o[id];
	if (!obj) return;
	for (var i = 0; i < obj._actions.length; i++)
	{
		var action = obj._actions[i];
		if (action.id != actionId || !_canAct(obj, action, arg)) continue;
		_turn(function() {
			action.action.call(obj);
			_endTurn();
		});
		return;
	}
}

function _start()
{
	_turn(function() {
		_Player._parent._description();
	});
}

// Links anywhere on the page play: go moves the player, do shows an object or runs one of its
// actions. An arg attribute on the link is handed to the game's checks.
document.addEventListener('click', function(e) {
	var a = e.target.closest ? e.target.closest('a') : null;
	if (!a) return;
	var arg = a.getAttribute('arg');
	if (a.hasAttribute('go'))
		_go(a.getAttribute('go'), arg);
	else if (a.hasAttribute('action'))
		_act(a.getAttribute('do'), a.getAttribute('action'), arg);
	else if (a.hasAttribute('do'))
		_do(a.getAttribute('do'), arg);
	else
		return;
	e.preventDefault();
});
