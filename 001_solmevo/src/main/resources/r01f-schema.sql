-- Tablas de la conexion "test" de r01f.properties.xml (connections/connection[@id='test']).
-- La url de la conexion ejecuta este script (INIT=RUNSCRIPT) al abrir cada conexion: solo crea lo que falta.

-- sql/Test: CLOB de la fila oid='1' y composicion de sentencias sobre TB_BOLSAS
CREATE TABLE IF NOT EXISTS TESTLOBS (OID VARCHAR(32) PRIMARY KEY, TEXTO CLOB);
INSERT INTO TESTLOBS (OID, TEXTO) SELECT '1', '' WHERE NOT EXISTS (SELECT 1 FROM TESTLOBS WHERE OID = '1');
CREATE TABLE IF NOT EXISTS TB_BOLSAS (BOLSA_ID VARCHAR(32) PRIMARY KEY, BOLSA_DESCRIPCION VARCHAR(255));

-- Subida y descarga de ficheros a un BLOB (DataBaseDigester / DataBaseDownloadReader): fila elegida por OID
CREATE TABLE IF NOT EXISTS TB_FICHEROS (OID VARCHAR(32) PRIMARY KEY, CONTENIDO BLOB);
INSERT INTO TB_FICHEROS (OID, CONTENIDO) SELECT '1', X'' WHERE NOT EXISTS (SELECT 1 FROM TB_FICHEROS WHERE OID = '1');
INSERT INTO TB_FICHEROS (OID, CONTENIDO) SELECT '2', X'' WHERE NOT EXISTS (SELECT 1 FROM TB_FICHEROS WHERE OID = '2');

-- Datos auxiliares (auxDataLoader[@oid='idiomas'])
CREATE TABLE IF NOT EXISTS TB_IDIOMAS (CODIGO VARCHAR(8) PRIMARY KEY, VALOR VARCHAR(64));
INSERT INTO TB_IDIOMAS (CODIGO, VALOR) SELECT * FROM (VALUES ('es', 'Castellano'), ('eu', 'Euskara'), ('en', 'English')) V(CODIGO, VALOR)
	WHERE NOT EXISTS (SELECT 1 FROM TB_IDIOMAS);
