<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:r01f:xtags" prefix="x" %>
<%-- Tags tabs y tab: cada opción del menú muestra su panel --%>
<html>
<head>
	<title>w01 - xtags de pestañas</title>
	<link rel="stylesheet" href="${pageContext.request.contextPath}/r01/styles/r01fXTags.css"/>
	<script src="${pageContext.request.contextPath}/r01/scripts/r01fXTags.js"></script>
</head>
<body>
<h1>Pestañas</h1>
<x:tabs name="ficha">
	<x:tab name="personales" menuText="Datos personales"><p>Nombre: Ane</p></x:tab>
	<x:tab name="contacto" menuText="Contacto"><p>Teléfono: 944000000</p></x:tab>
	<x:tab name="notas" menuText="Notas"><p>Sin notas</p></x:tab>
</x:tabs>
</body>
</html>
