package com.solmevo.r01f.mapping.test;

import java.util.Map;

public class Node {

	public String oid;
	public String name;
	public Map metadatas;
	
}
