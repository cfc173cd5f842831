<%@ page contentType="text/html; charset=UTF-8" import="java.util.LinkedHashMap,java.util.Map" %>
<%@ taglib uri="urn:r01f:xtags" prefix="x" %>
<%-- Tags de formulario: el objeto persona y su XML (getPersonaXML), limpieza y validación --%>
<%
	Map provincias = new LinkedHashMap();
	provincias.put("01","Araba");
	provincias.put("20","Gipuzkoa");
	provincias.put("48","Bizkaia");
	String[] telefonos = {"944000000","688000000"};
%>
<html>
<head>
	<title>w01 - xtags de formulario</title>
	<link rel="stylesheet" href="${pageContext.request.contextPath}/r01/styles/r01fXTags.css"/>
	<script src="${pageContext.request.contextPath}/r01/scripts/r01fXTags.js"></script>
</head>
<body>
<h1>Formulario</h1>
<x:object name="persona">
	<p>DNI: <x:text name="dni" isAttribute="true" check="notNull" size="10" value="12345678Z"/>
	   Nombre: <x:text name="nombre" check="notNull" value="Ane"/>
	   Clave: <x:password name="clave" value="secreto"/></p>
	<p>Provincia: <x:select name="provincia" options="<%= provincias %>" firstOption="--" selectedOptions="48" valueXMLElemName="nombre"/>
	   Nacimiento: <x:date name="nacimiento" value="05/03/1990" size="10"/></p>
	<x:object name="direccion">
		<p>Calle: <x:text name="calle" value="Kale Nagusia 1"/> Municipio: <x:text name="municipio" check="notNull" value="Bilbao"/></p>
	</x:object>
	<x:objectList name="telefonos">
<%	for (int i = 0; i < telefonos.length; i++) { %>
		<x:object name="telefono"><p>Teléfono: <x:text name="numero" value="<%= telefonos[i] %>"/></p></x:object>
<%	} %>
	</x:objectList>
	<p>Aficiones:
	<x:checkList name="aficiones" childXMLElemName="aficion">
		<x:checkOption value="mus" text="Mus" checked="true"/> Mus
		<x:checkOption value="pelota" text="Pelota"/> Pelota
	</x:checkList></p>
	<p>Observaciones:<br/><x:textArea name="observaciones" cols="40" rows="2" value="Sin observaciones"/></p>
	<x:edit name="curriculum" height="120" text="<p>Hola <b>mundo</b></p>"/>
</x:object>
<p>
	<button id="verXML" onclick="document.getElementById('xml').textContent = getPersonaXML().toString()">XML</button>
	<button id="limpiar" onclick="clearPersonaControls()">Limpiar</button>
	<button id="validar" onclick="document.getElementById('xml').textContent = 'valido: ' + (validatePersona(gE('persona')) == true)">Validar</button>
</p>
<pre id="xml"></pre>
</body>
</html>
