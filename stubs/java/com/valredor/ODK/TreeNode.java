package com.valredor.ODK;

/**
 * Stand-in for the agent SDK's TreeNode, which cannot be had: one node of the tree an agent shows
 * the host. nodes is null while the children have not been asked for.
 */
public class TreeNode {
	public String name;
	public String description;
	public boolean isExpandable;
	public boolean isGeneratable;
	public TreeNode[] nodes;

	public TreeNode(String name, String description, boolean isExpandable, boolean isGeneratable, TreeNode[] nodes, int nodeType) {
		this.name = name;
		this.description = description;
		this.isExpandable = isExpandable;
		this.isGeneratable = isGeneratable;
		this.nodes = nodes;
	}
}
