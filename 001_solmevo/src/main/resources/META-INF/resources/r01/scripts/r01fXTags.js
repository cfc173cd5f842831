/*
 * r01f XTags: los objetos JavaScript a los que llama el codigo que escriben los tags (taglib urn:r01f:xtags).
 * Se sirve desde el jar de r01f (META-INF/resources) en /r01/scripts/r01fXTags.js
 */

/////////////////////////////////////////////////////////////////////////////////////////
//	ELEMENTOS
/////////////////////////////////////////////////////////////////////////////////////////
/**
 * gE(id): el elemento del documento con ese id
 * gE(section,id): el primer elemento con ese id dentro de section
 */
function gE(section,id) {
	if (id === undefined) return document.getElementById(section);
	return _r01fElems(section,id)[0] || null;
}
/**
 * La seccion (antecesor de elem o el propio elem) con el id indicado
 */
function getParentSection(elem,id) {
	for (var e = elem; e != null; e = e.parentNode) if (e.id == id) return e;
	return null;
}
// Los elementos de container con el id (los de una lista repiten id)
function _r01fElems(container,id) {
	var out = [];
	if (container == null) return out;
	var all = container.getElementsByTagName('*');
	for (var i = 0; i < all.length; i++) if (all[i].id == id) out.push(all[i]);
	return out;
}
function _r01fEscape(str) {
	return String(str).replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;').replace(/"/g,'&quot;');
}

/////////////////////////////////////////////////////////////////////////////////////////
//	XTAG: los controles de un div (object) por su id
/////////////////////////////////////////////////////////////////////////////////////////
function XTag(div) {
	this.div = div;
}
/**
 * El elemento con el id; si hay varios (checkOption, objetos de una lista) un array; null si no hay
 */
XTag.prototype.getElementTag = function(id) {
	var elems = _r01fElems(this.div,id);
	return elems.length == 0 ? null : (elems.length == 1 ? elems[0] : elems);
};
/**
 * El valor del control: el texto de un input o textarea; de un select un array con codigo y descripcion
 * de la opcion elegida; de otro elemento (div) el propio elemento
 */
XTag.prototype.getElement = function(id) {
	var elem = _r01fElems(this.div,id)[0];
	if (elem == null) return null;
	if (elem.tagName == 'SELECT') {
		var opt = elem.selectedIndex >= 0 ? elem.options[elem.selectedIndex] : null;
		var combo = new Array();
		combo["codigo"] = opt != null ? opt.value : '';
		combo["descripcion"] = opt != null ? opt.text : '';
		return combo;
	}
	return (elem.tagName == 'INPUT' || elem.tagName == 'TEXTAREA') ? elem.value : elem;
};
/**
 * Los divs de los objetos (itemId) de la lista listId
 */
XTag.prototype.getElementList = function(listId,itemId) {
	return _r01fElems(_r01fElems(this.div,listId)[0],itemId);
};

/////////////////////////////////////////////////////////////////////////////////////////
//	XML
/////////////////////////////////////////////////////////////////////////////////////////
/**
 * Nodo XML: su texto (nodeText; un texto "<![CDATA[...]]>" va tal cual), atributos y nodos hijos.
 * toString() devuelve el XML
 */
function XMLNode(name,text) {
	this.name = name;
	this.nodeText = text;
	this.attributes = [];
	this.nodes = [];
}
XMLNode.prototype.addNode = function(node) {
	if (node != null) this.nodes.push(node);
};
XMLNode.prototype.addAttribute = function(attribute) {
	this.attributes.push(attribute);
};
XMLNode.prototype.toString = function() {
	var xml = '<' + this.name;
	for (var i = 0; i < this.attributes.length; i++) xml += ' ' + this.attributes[i].name + '="' + _r01fEscape(this.attributes[i].value) + '"';
	var text = this.nodeText == null ? '' : String(this.nodeText);
	if (text.length == 0 && this.nodes.length == 0) return xml + '/>';
	xml += '>' + (text.indexOf('<![CDATA[') == 0 ? text : _r01fEscape(text));
	for (var j = 0; j < this.nodes.length; j++) xml += this.nodes[j].toString();
	return xml + '</' + this.name + '>';
};
function XMLAttribute(name,value) {
	this.name = name;
	this.value = value == null ? '' : value;
}
/**
 * Nodo name con el nodo de cada div de la lista (lo da la funcion getFunctionName generada por los tags)
 */
function getNodeListFromDivs(divs,name,getFunctionName) {
	var list = new XMLNode(name);
	for (var i = 0; i < divs.length; i++) list.addNode(window[getFunctionName](divs[i]));
	return list;
}

/////////////////////////////////////////////////////////////////////////////////////////
//	LLAMADAS RPC
/////////////////////////////////////////////////////////////////////////////////////////
/**
 * El formulario oculto del tag rpcForm: envia al dispatcher RPC el XML de una llamada
 * (el de las variables rpcCall[Modulo] de RPCCall.getJavaScript()) y los datos de protocolo.
 * Si el formulario tiene un iframe oculto, la respuesta se carga en el
 */
function RPCForm(name) {
	this.name = name;
	this.protocolData = [];
}
RPCForm.prototype.addProtocolData = function(key,value) {
	this.protocolData.push([key,value]);
};
RPCForm.prototype.sendRPCCall = function(rpcCall) {
	var form = document.forms[this.name];
	var data = '';
	for (var i = 0; i < this.protocolData.length; i++) {
		data += '<' + this.protocolData[i][0] + '>' + _r01fEscape(this.protocolData[i][1]) + '</' + this.protocolData[i][0] + '>';
	}
	form.elements['xmlRPC'].value = rpcCall;
	form.elements['xmlRPCProtocolData'].value = data.length > 0 ? '<Map>' + data + '</Map>' : '';
	var frames = form.getElementsByTagName('iframe');
	if (frames.length > 0) form.target = frames[0].name;
	form.submit();
};
/**
 * Navegacion del tag search: llama a las funciones de paginacion del modulo de busqueda (SearchRPCExec)
 */
function SearchNav(rpcForm,module,searchID) {
	this.rpcForm = rpcForm;
	this.module = module;
	this.searchID = searchID;
}
SearchNav.prototype._call = function(functionName,pageNumber) {
	var xml = '<rpcCall module="' + _r01fEscape(this.module) + '"><function name="' + functionName + '">'
			+ '<param name="searchID" dataType="String">' + _r01fEscape(this.searchID) + '</param>';
	if (pageNumber != null) xml += '<param name="pageNumber" dataType="int">' + pageNumber + '</param>';
	this.rpcForm.sendRPCCall(xml + '</function></rpcCall>');
};
SearchNav.prototype.prevPg = function() { this._call('buscadorPrevPg'); };
SearchNav.prototype.nextPg = function() { this._call('buscadorNextPg'); };
SearchNav.prototype.pg = function(pageNumber) { this._call('buscadorPg',pageNumber); };

/////////////////////////////////////////////////////////////////////////////////////////
//	PESTAÑAS
/////////////////////////////////////////////////////////////////////////////////////////
/**
 * new Tabs(nombre,pestaña1,pestaña2...): filas tab[nombre][pestaña] y opciones de menu menu[nombre][pestaña]
 */
function Tabs(name) {
	this.name = name;
	this.tabs = Array.prototype.slice.call(arguments,1);
}
Tabs.prototype.selectTab = function(tab) {
	for (var i = 0; i < this.tabs.length; i++) {
		var selected = this.tabs[i] == tab;
		document.getElementById('tab' + this.name + this.tabs[i]).style.display = selected ? '' : 'none';
		document.getElementById('menu' + this.name + this.tabs[i]).className = selected ? 'r01TabsMenuOptHigh' : 'r01TabsMenuOpt';
	}
};

/////////////////////////////////////////////////////////////////////////////////////////
//	CALENDARIO
/////////////////////////////////////////////////////////////////////////////////////////
var _r01fMonths = ['Enero','Febrero','Marzo','Abril','Mayo','Junio','Julio','Agosto','Septiembre','Octubre','Noviembre','Diciembre'];
var _r01fCalendar = null;
/**
 * Muestra bajo el ancla anchorName el calendario del mes de la fecha (day,month,year, si no la del campo,
 * si no la de hoy); el dia elegido se escribe en field como dd/mm/aaaa
 */
function showCalendar2(anchorName,lang,field,showYearNavigator,day,month,year) {
	if (_r01fCalendar != null) _r01fCalendar.parentNode.removeChild(_r01fCalendar);
	var date = field.value.split('/');
	if (year == null && date.length == 3 && !isNaN(parseInt(date[1],10)) && !isNaN(parseInt(date[2],10))) {
		month = parseInt(date[1],10);
		year = parseInt(date[2],10);
	}
	var today = new Date();
	var rect = document.getElementsByName(anchorName)[0].getBoundingClientRect();
	_r01fCalendar = document.createElement('div');
	_r01fCalendar.className = 'r01Calendar';
	_r01fCalendar.style.left = (rect.left + window.pageXOffset) + 'px';
	_r01fCalendar.style.top = (rect.bottom + window.pageYOffset) + 'px';
	document.body.appendChild(_r01fCalendar);
	_r01fDrawCalendar(field,showYearNavigator,year != null ? year : today.getFullYear(),month != null ? month - 1 : today.getMonth());
}
function _r01fDrawCalendar(field,showYearNavigator,year,month) {
	var cal = _r01fCalendar;
	var first = new Date(year,month,1);
	cal.innerHTML = '';
	var head = document.createElement('div');
	var nav = function(text,y,m) {
		var a = document.createElement('a');
		a.href = 'javascript:void(0)';
		a.textContent = text;
		a.onclick = function() { var d = new Date(y,m,1); _r01fDrawCalendar(field,showYearNavigator,d.getFullYear(),d.getMonth()); };
		head.appendChild(a);
	};
	if (showYearNavigator) nav('«',year - 1,month);
	nav('‹',year,month - 1);
	var title = document.createElement('span');
	title.textContent = ' ' + _r01fMonths[month] + ' ' + year + ' ';
	head.appendChild(title);
	nav('›',year,month + 1);
	if (showYearNavigator) nav('»',year + 1,month);
	cal.appendChild(head);
	var table = document.createElement('table');
	var row = table.insertRow(-1);
	var days = ['L','M','X','J','V','S','D'];
	for (var i = 0; i < 7; i++) row.insertCell(-1).textContent = days[i];
	row = table.insertRow(-1);
	for (var blank = (first.getDay() + 6) % 7; blank > 0; blank--) row.insertCell(-1);
	for (var d = new Date(first); d.getMonth() == month; d.setDate(d.getDate() + 1)) {
		if (row.cells.length == 7) row = table.insertRow(-1);
		var a = document.createElement('a');
		a.href = 'javascript:void(0)';
		a.textContent = d.getDate();
		a.onclick = function() {
			field.value = ('0' + this.textContent).slice(-2) + '/' + ('0' + (month + 1)).slice(-2) + '/' + year;
			cal.parentNode.removeChild(cal);
			_r01fCalendar = null;
		};
		row.insertCell(-1).appendChild(a);
	}
	cal.appendChild(table);
}

/////////////////////////////////////////////////////////////////////////////////////////
//	EDITOR HTML
/////////////////////////////////////////////////////////////////////////////////////////
/**
 * Editor del iframe de nombre frameName (tag edit): editMode true edita el HTML, false su codigo fuente
 */
function Editor(frameName) {
	this.frame = document.getElementsByName(frameName)[0];
	this.editMode = true;
	var doc = this.frame.contentWindow.document;
	doc.open();
	doc.write('<html><body></body></html>');
	doc.close();
	doc.designMode = 'on';
}
Editor.prototype._body = function() {
	return this.frame.contentWindow.document.body;
};
Editor.prototype.format = function(command,value,showUI) {
	if (!this.editMode) return;
	this.frame.contentWindow.focus();
	if (value == 'removeFormat') command = value;
	this.frame.contentWindow.document.execCommand(command,showUI == true,value == null ? null : value);
};
Editor.prototype.createLink = function() {
	var url = prompt('URL','http://');
	if (url) this.format('createLink',url);
};
Editor.prototype.setHTML = function(html) {
	if (this.editMode) this._body().innerHTML = html;
	else this._body().textContent = html;
};
Editor.prototype.getHTML = function() {
	return this.editMode ? this._body().innerHTML : this._body().textContent;
};
Editor.prototype.setEditMode = function(editMode) {
	var html = this.getHTML();
	this.editMode = editMode;
	this.setHTML(html);
};
