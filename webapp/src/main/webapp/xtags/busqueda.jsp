<%@ page contentType="text/html; charset=UTF-8" import="com.solmevo.r01f.rpcdispatcher.search.Search" %>
<%@ taglib uri="urn:r01f:xtags" prefix="x" %>
<%-- Tags de búsqueda: la página de resultados del módulo busqueda (W01SearchRPCExec). Sin búsqueda en la sesión
     la inicia al cargarse (municipios de Bizkaia); la navegación llama a buscadorPrevPg/buscadorPg/buscadorNextPg,
     que vuelven a esta página --%>
<% Search buscador = (Search)session.getAttribute("w01.busqueda.municipios"); %>
<html>
<head>
	<title>w01 - Resultados de la busqueda</title>
	<link rel="stylesheet" href="${pageContext.request.contextPath}/r01/styles/r01fXTags.css"/>
	<script src="${pageContext.request.contextPath}/r01/scripts/r01fXTags.js"></script>
</head>
<body>
<h1>Resultados de la busqueda</h1>
<x:rpcForm action="${pageContext.request.contextPath}/rpcForms">
<%	if (buscador == null) { %>
	<x:rpcCall module="busqueda">
		<x:function name="search">
			<x:parameter name="searchID" value="municipios"/>
			<x:parameter name="params" value="PROVINCIA=bizkaia"/>
		</x:function>
	</x:rpcCall>
<%	} %>
</x:rpcForm>
<x:search buscador="<%= buscador %>" searchID="municipios">
	<x:searchHeader>
		<x:searchCell src="Código" width="20%"/><x:searchCell src="Municipio"/><x:searchCell src="Provincia"/>
	</x:searchHeader>
	<x:searchRow>
		<x:searchCell src="CODIGO"/><x:searchCell src="NOMBRE"/><x:searchCell src="PROVINCIA"/>
	</x:searchRow>
</x:search>
</body>
</html>
