<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:r01f:xtags" prefix="x" %>
<%-- Tags RPC: la página envía al cargarse la llamada saludo del módulo w01 al dispatcher de los formularios
     (/rpcForms); la respuesta llega al iframe oculto del formulario y se muestra en #resultado --%>
<html>
<head>
	<title>w01 - xtags RPC</title>
	<script src="${pageContext.request.contextPath}/r01/scripts/r01fXTags.js"></script>
</head>
<body>
<h1>Llamada RPC</h1>
<p>Resultado: <span id="resultado"></span></p>
<x:rpcForm action="${pageContext.request.contextPath}/rpcForms" hiddenIFrameName="rpcResultado">
	<script>
		document.getElementsByName('rpcResultado')[0].onload = function() {
			var value = this.contentDocument.getElementsByTagName('returnValue')[0];
			if (value != null) document.getElementById('resultado').textContent = value.textContent.trim();
		};
	</script>
	<x:rpcCall module="w01">
		<x:function name="saludo">
			<x:parameter name="nombre">Ane</x:parameter>
		</x:function>
		<x:protocolData name="pagina" value="rpc.jsp"/>
	</x:rpcCall>
</x:rpcForm>
</body>
</html>
