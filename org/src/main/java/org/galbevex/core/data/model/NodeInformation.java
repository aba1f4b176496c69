package org.galbevex.core.data.model;

/**
 * The information that a node keeps about itself: its state, its times and
 * its owner.
 */
public class NodeInformation {

  private NodeState nodeState = NodeState.NEW;

  /** creation time in milliseconds */
  private final long creationTime = System.currentTimeMillis();

  /** modification time in milliseconds */
  private long modificationTime = creationTime;

  private final String owner = System.getProperty("user.name");

  /** Nothing sets the group and the permission, and XML attributes cannot be null. */
  private final String group = "";

  private final String permission = "";

  public NodeState getNodeState() {
    return nodeState;
  }

  public void setNodeState(NodeState nodeState) {
    this.nodeState = nodeState;
  }

  public long getCreationTime() {
    return creationTime;
  }

  public long getModificationTime() {
    return modificationTime;
  }

  public void setModificationTime(long modificationTime) {
    this.modificationTime = modificationTime;
  }

  public String getOwner() {
    return owner;
  }

  public String getGroup() {
    return group;
  }

  public String getPermission() {
    return permission;
  }

  /**
   * @return the fields as lines, in the form of DefaultNode.getDescription()
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("State        : ").append(nodeState).append("\n");
    sb.append("Created      : ").append(creationTime).append("\n");
    sb.append("Modified     : ").append(modificationTime).append("\n");
    sb.append("Owner        : ").append(owner).append("\n");
    sb.append("Group        : ").append(group).append("\n");
    sb.append("Permission   : ").append(permission).append("\n");
    return sb.toString();
  }
}
